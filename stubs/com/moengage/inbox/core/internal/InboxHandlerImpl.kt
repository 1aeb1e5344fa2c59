// Stand-in for the engagement SDK's inbox module (com.moengage.inbox.core.internal): the handler the app loads by name.
package com.moengage.inbox.core.internal

import inbox.InboxHandler

class InboxHandlerImpl : InboxHandler
