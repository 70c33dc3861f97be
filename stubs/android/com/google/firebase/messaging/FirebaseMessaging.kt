// Stand-in for Firebase Messaging, a push server and device service not reachable here: a
// subscription is kept on this device and its task completes at once.
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {
    val topics = mutableSetOf<String>()

    fun subscribeToTopic(topic: String): Task<Void?> {
        topics.add(topic)
        return Task(true)
    }

    companion object {
        private val instance = FirebaseMessaging()

        fun getInstance() = instance
    }
}

class Task<T>(val isSuccessful: Boolean) {
    fun addOnCompleteListener(listener: (Task<T>) -> Unit): Task<T> {
        listener(this)
        return this
    }
}
