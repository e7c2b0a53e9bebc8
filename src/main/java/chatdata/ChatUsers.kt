package chatdata

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.chat.response.ChatUser
import io.reactivex.Single

/** The chat's users: one user's public card ("get-user", a name the tree does not give). */
object ChatUsers {

    fun getUser(userId: Long): Single<ChatUser> = Single.defer {
        CoreServices.requests().createRequest(ChatUser::class.java, "get-user")
            .addParam(userId, "user_id")
            .build()
    }
}
