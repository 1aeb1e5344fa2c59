package properties

class Properties
