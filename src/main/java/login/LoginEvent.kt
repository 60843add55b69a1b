/*
 * One-off outcomes of the login flow; data classes carry a message, objects cover fixed cases.
 */
package login

sealed class LoginEvent {
    object Navigate : LoginEvent()
    object LoggedIn : LoginEvent()
    object Loading : LoginEvent()
    object EmptyEmail : LoginEvent()
    object InvalidPassword : LoginEvent()
    data class ShowMessage(val message: String) : LoginEvent()
    data class AccountError(val message: String?) : LoginEvent()
    object WrongCredentials : LoginEvent()
}
