package reports

class ReportsHandler

class SyncHandler

class BatchUpdater

class DefaultMeta
