package pushmodel

class ExpiryDate
