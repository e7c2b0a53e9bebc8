package facebookauth

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.quavenor.welcome.social.facebook.FacebookAuthViewModel
import org.json.JSONObject

/**
 * The Facebook profile (id, names, picture) of a signed-in token: the app's auth service is asked
 * to sign in with it. No profile (an error of the graph call) leaves the screen as it is.
 */
class UserInfoCallback(private val viewModel: FacebookAuthViewModel, private val token: AccessToken) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
        obj ?: return
        val picture = obj.optJSONObject("picture")?.optJSONObject("data")?.optString("url").orEmpty()
        viewModel.loginSocial(
            obj.optString("id"),
            token.applicationId,
            token.token,
            obj.optString("first_name"),
            obj.optString("last_name"),
            picture
        )
    }
}
