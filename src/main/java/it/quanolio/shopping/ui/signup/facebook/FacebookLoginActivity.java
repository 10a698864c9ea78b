/*
 * Runs the Facebook login for the sign-in flow and routes its result to SignInSignUpActivity.
 * onStart registers this activity as the LoginManager callback and requests the "email" read
 * permission, and onActivityResult passes the login screen's result back through the callback
 * manager. A successful login without the email permission offers a retry. Otherwise the token
 * goes to the shared ISignInSignUpManager, either directly or, when the organization requires
 * phone verification, after verifyPhoneNumber asks the server where a code was sent. Cancel and
 * error show a toast and close the screen.
 */
package it.quanolio.shopping.ui.signup.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.koin.java.KoinJavaComponent;

import it.quanolio.shopping.R;
import it.quanolio.shopping.api.errors.AlertDialogFacade;
import it.quanolio.shopping.api.errors.NetworkError;
import it.quanolio.shopping.api.errors.NetworkErrorKt;
import it.quanolio.shopping.api.model.auth.VerifyRequestInput;
import it.quanolio.shopping.api.model.auth.VerifyRequestResponse;
import it.quanolio.shopping.delegate.ISupportProgressDialogDelegate;
import it.quanolio.shopping.delegate.ProgressDialogDelegate;
import it.quanolio.shopping.domain.guest.IVerifyGuestUseCase;
import it.quanolio.shopping.repository.IOrganizationRepository;
import it.quanolio.shopping.ui.signup.ISignInSignUpManager;
import it.quanolio.shopping.ui.signup.holder.SignInSignUpActivity;
import it.quanolio.shopping.util.Keys;

import java.util.Arrays;
import java.util.Set;

import com.facebook.FacebookSdk;

public class FacebookLoginActivity extends AppCompatActivity implements FacebookCallback<LoginResult> {
    /**
     * Created in onStart, not onCreate; onActivityResult dereferences it, so onStart must have run
     * before a login result arrives.
     */
    private CallbackManager callbackManager;
    /**
     * Shared sign-in state that receives the Facebook token, and sometimes the phone digits,
     * before SignInSignUpActivity starts, so the next screen can read them without intent extras.
     */
    private final ISignInSignUpManager manager = KoinJavaComponent.get(ISignInSignUpManager.class);
    private IOrganizationRepository organizationRepository = KoinJavaComponent.get(IOrganizationRepository.class);

    /**
     * onStart runs each time the activity becomes visible again, including after the Facebook
     * login screen closes; without this flag each return would start a new login.
     */
    private boolean hasAttemptedLoginOnStartup = false;

    @SuppressWarnings("Unchecked")
    private void verifyPhoneNumber(String token) {
        // The progress dialog stays up for the whole request and is dismissed on every path:
        // success, missing phone, or when the user closes the error alert.
        ISupportProgressDialogDelegate deleg = new ProgressDialogDelegate(this);
        deleg.show();
        // Only the Facebook token is sent; the other three verification fields stay null for this
        // flow.
        VerifyRequestInput verifyRequestInput = new VerifyRequestInput(
                null,
                null,
                null,
                token
        );
        // The use case runs on the IO scheduler, and both callbacks run on the main thread because
        // they start activities and show dialogs.
        KoinJavaComponent.<IVerifyGuestUseCase>get(IVerifyGuestUseCase.class).invoke(verifyRequestInput)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())  // set up an async operation
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())  // subsequently return result on the main thread
                .subscribe(
                        (VerifyRequestResponse verifyRequestResponse) -> {
                            // A successful response means the guest has a phone number; the digits
                            // it was sent to go both into the manager and into the extras, with
                            // HAS_NUMBER_TAG set to true.
                            Intent intent = new Intent(getApplicationContext(), SignInSignUpActivity.class);
                            manager.setFbToken(token);
                            intent.putExtra(Keys.COMING_FROM_TAG, Keys.Facebook_TAG);
                            String phoneNumberLastDigits = verifyRequestResponse.getSentTo();
                            intent.putExtra(Keys.HAS_NUMBER_TAG, true);
                            manager.setLastDigitsOfThePhoneNumber(phoneNumberLastDigits);
                            intent.putExtra(Keys.Phone_number_last_digits_TAG, phoneNumberLastDigits);
                            deleg.dismiss();
                            startActivity(intent);
                            finish();
                        },
                        (Throwable e) -> {
                            NetworkError networkError = NetworkErrorKt.getNetworkError(e);
                            // The error is compared by identity with the PhoneMissing singleton;
                            // any other kind of error falls to the alert branch.
                            if (networkError.getCustom() == NetworkError.Custom.PhoneMissing.INSTANCE) {
                                Intent intent = new Intent(getApplicationContext(), SignInSignUpActivity.class);
                                manager.setFbToken(token);
                                // These literals have the same values as Keys.COMING_FROM_TAG and
                                // Keys.Facebook_TAG, so the next screen reads them the same way.
                                intent.putExtra("coming_from", "Facebook");
                                intent.putExtra(Keys.HAS_NUMBER_TAG, false);
                                deleg.dismiss();
                                startActivity(intent);
                                finish();
                            } else {
                                // For any other error the user stays here until the alert is
                                // closed; closing it removes the progress dialog and leaves the
                                // screen through onBackPressed.
                                AlertDialogFacade.INSTANCE.showAlert(this, getString(R.string.error_occurred),
                                        networkError.getMessage(),
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                            deleg.dismiss();
                                            onBackPressed();
                                        }
                                );
                            }

                        }
                );
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, none of onSuccess, onCancel or onError would run after the
        // Facebook login screen returns.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCancel() {
        Toast.makeText(this, R.string.facebook_login_canceled, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_login);
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        findViewById(R.id.return_button).setOnClickListener(view -> finish());
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(this, getString(R.string.facebook_login_failed)
                + error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (hasAttemptedLoginOnStartup) {
            // The login is only started once per activity instance
            return;
        }
        hasAttemptedLoginOnStartup = true;

        // The callback is registered before the login starts, so the result of this login reaches
        // this activity.
        callbackManager = CallbackManager.Factory.create();
        LoginManager dm = LoginManager.getInstance();
        dm.registerCallback(callbackManager, this);
        dm.logInWithReadPermissions(this, Arrays.asList("email"));
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Set<String> permissions = loginResult.getAccessToken().getPermissions();
        // The user can decline email on the Facebook consent screen; an empty permission set, or
        // one without "email", counts as a refusal.
        if (permissions.isEmpty() || !permissions.contains("email")) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.error_occurred)
                    .setMessage(R.string.facebook_error_message)
                    .setPositiveButton(R.string.try_again, (dialogInterface, i) ->
                            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email")))
                    .show();

        } else {
            String fbToken = loginResult.getAccessToken().getToken();
            // Phone verification is needed only when the cached organization asks for it;
            // otherwise SignInSignUpActivity opens with no HAS_NUMBER_TAG extra.
            if (organizationRepository.getOrganization().getRequirePhoneVerification()) {
                verifyPhoneNumber(fbToken);
            } else {
                manager.setFbToken(fbToken);
                Intent intent = new Intent(getApplicationContext(), SignInSignUpActivity.class);
                intent.putExtra("coming_from", "Facebook");
                startActivity(intent);
                finish();
            }
        }

    }
}
