package pushaction

class PushCache
