package security

import tls.CertificateChainCleaner

class CacheHolder(val certificateChainCleaner: CertificateChainCleaner?)
