package pushactions

class ActionHandler
