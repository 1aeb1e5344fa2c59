package push

class NotificationHandler

class PushProcessor
