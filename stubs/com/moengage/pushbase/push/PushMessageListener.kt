// Stand-in for the engagement SDK's push message listener (com.moengage.pushbase.push): the base class that carries its log tag.
package com.moengage.pushbase.push

open class PushMessageListener @JvmOverloads constructor(@JvmField val a: String = "PushBase_PushMessageListener")
