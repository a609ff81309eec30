// Stand-in for Unity's UnityPlayer, not Unity itself: whoever plays Unity's part (the example, a test)
// sets currentActivity, and UnitySendMessage prints each message and keeps it, in order, for them to read.
// An object, so that the plug-in reaches its members as the static ones of Unity's class.
package com.unity3d.player

import android.app.Activity

object UnityPlayer {
    data class Message(val gameObject: String, val method: String, val message: String)

    @JvmField var currentActivity: Activity? = null
    @JvmField val messages = mutableListOf<Message>()

    @JvmStatic
    fun UnitySendMessage(gameObject: String, method: String, message: String) {
        println("$gameObject.$method: $message")
        messages.add(Message(gameObject, method, message))
    }
}
