package session

class Source
