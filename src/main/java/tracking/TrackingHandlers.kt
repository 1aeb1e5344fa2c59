package tracking

class DataTrackingHandler

class PropertiesBuilder

class ScreenNameTrackingHelper
