/*
 * Presents the login chooser, builds the enabled providers' clients on create from
 * MelrarelSDK.Option.loginType, and routes each provider's credential through authenticate to the
 * account client, whose result the forwarder relays to the listener. Google and Facebook sign-ins
 * run in another activity, so the host activity must pass onActivityResult to
 * handleActivityResult, which dispatches on the request code. The helper listeners and runnables
 * reach straight into the package-private fields listener, activity, googleApiClient,
 * callbackManager and loginManager. getInstance keeps one dialog per activity, and logout reads
 * the account client's last auth type to pick which provider to sign out.
 */
package com.melrarel.korea.platform.android.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.haowan.joycell.sdk.util.ResourceIds;
import com.nhn.android.naverlogin.OAuthLogin;
import com.melrarel.korea.platform.android.AuthListener;
import com.melrarel.korea.platform.android.MelrarelSDK;
import com.melrarel.korea.platform.android.util.AutoLoginChecker;
import com.melrarel.korea.platform.android.util.ConfigReader;
import com.melrarel.korea.platform.android.net.AccountClient;
import com.melrarel.korea.platform.android.net.AuthType;

import java.util.Arrays;
import java.util.List;

/**
 * Login chooser offering Melrarel, Google and Facebook buttons, enabled by bit flags in
 * MelrarelSDK.Option.loginType; Google Play services connection callbacks only log.
 */
public final class LoginDialog
  extends BaseDialog
  implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
  /**
   * Shared across instances and read by NaverLogoutRunnable; assigned in onCreate only when all
   * three Naver config values are non-empty, otherwise it keeps any earlier value or null.
   */
  static OAuthLogin naverOAuthLogin;
  /**
   * Replaced whenever getInstance is called with a different activity.
   */
  private static LoginDialog instance = null;
  private static final List READ_PERMISSIONS = Arrays.asList(new String[] { "public_profile", "email" });
  /**
   * Both are set by FacebookButtonListener on each click and stay null until the first one, which
   * handleActivityResult and logoutFacebook check for.
   */
  CallbackManager callbackManager;
  LoginManager loginManager;
  /**
   * Built and connected in onCreate only when the Google flag (4) is set; otherwise null.
   */
  GoogleApiClient googleApiClient;
  /**
   * Receives the outcomes reported by the helper classes, the back key and logout.
   */
  AuthListener listener;
  /**
   * The constructor casts its context, so a context that is not an Activity fails construction
   * with ClassCastException.
   */
  Activity activity;
  private AutoLoginChecker autoLoginChecker;
  private boolean loginPending = false;
  private ImageButton melrarelButton;
  private ImageButton googleButton;
  private ImageButton facebookButton;
  private RelativeLayout rootLayout;
  private ImageView spinnerView;
  /**
   * A constant expression, so it can serve as a case label in handleActivityResult's switch.
   */
  private final int signInRequestCode = 9002;
  
  private LoginDialog(Context context, AuthListener listener)
  {
    super(context);
    this.listener = listener;
    this.activity = ((Activity)context);
  }
  
  /**
   * Returns the dialog built for this context; a call from another activity (a recreated one)
   * builds a new dialog for it and its listener.
   */
  public static synchronized LoginDialog getInstance(Context context, AuthListener listener)
  {
    // Compares by identity, so the same activity reuses the dialog and ignores the new listener;
    // getInstance(a, l1) then getInstance(a, l2) returns the first dialog, still reporting to l1.
    if (instance == null || instance.activity != context)
    {
      Log.w("LoginDialog", "LoginDialog getInstance");
      instance = new LoginDialog(context, listener);
    }
    return instance;
  }
  
  final void authenticate(Activity activity, String authType, Object credential)
  {
    // Configures the shared account client with the provider name, the credential (a Facebook
    // LoginResult or a Google ID token string) and a new forwarder to this dialog, then calls
    // loginThird.
    AccountClient.getInstance().init(activity, authType, credential, new AuthListenerForwarder(this));
    AccountClient.getInstance().loginThird();
  }
  
  final void logoutFacebook()
  {
    // Does nothing until a Facebook click has set loginManager; the runnable itself goes through
    // LoginManager.getInstance.
    if (this.loginManager != null)
    {
      Log.e("LoginDialog", "logoutFacebook begin");
      // runOnUiThread runs the runnable at once on the UI thread and otherwise queues it, so off
      // that thread the end log can come before the logout.
      this.activity.runOnUiThread(new FacebookLogoutRunnable(this));
      Log.e("LoginDialog", "logoutFacebook end");
    }
  }
  
  private void logoutGoogle()
  {
    Log.e("LoginDialog", "logoutGoogle");
    // With the Google flag off the client is null and no sign-out is attempted.
    if ((this.googleApiClient != null) && (this.googleApiClient.isConnected()))
    {
      Log.e("LoginDialog", "google signOut ...");
      this.activity.runOnUiThread(new GoogleSignOutRunnable(this));
    }
  }
  
  /**
   * Signs out of whichever provider the account client last used, then always reports onLogout,
   * even for tstore or melrarel where nothing is signed out.
   */
  public final void logout()
  {
    // The checks are chained with else, so at most one provider branch runs, each re-reading
    // getAuthType.
    if (AuthType.facebook.equalsName(AccountClient.getInstance().getAuthType()))
    {
      Log.w("LoginDialog", "facebook logout");
      logoutFacebook();
    }
    else if (AuthType.google.equalsName(AccountClient.getInstance().getAuthType()))
    {
      Log.w("LoginDialog", "google logout");
      logoutGoogle();
    }
    else if (AuthType.naver.equalsName(AccountClient.getInstance().getAuthType()))
    {
      Log.w("LoginDialog", "naver logout");
      // Naver logout also deletes the stored token, and does nothing if Naver was never
      // initialised.
      this.activity.runOnUiThread(new NaverLogoutRunnable(this));
    }
    else if (AuthType.tstore.equalsName(AccountClient.getInstance().getAuthType()))
    {
      Log.w("LoginDialog", "tstore logout");
    }
    else if (AuthType.melrarel.equalsName(AccountClient.getInstance().getAuthType()))
    {
      Log.w("LoginDialog", "Melrarel logout");
    }
    this.listener.onLogout();
  }
  
  @Override
  public final void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Auto-login always takes the Google path; it relies on autoLoginChecker, built in onCreate,
    // which runs before the window is attached.
    if (this.autoLoginChecker.shouldAutoLogin()) {
      loginWithGoogle();
    }
  }
  
  @Override
  public final void onConnected(Bundle connectionHint)
  {
    Log.e("LoginDialog", "onConnected");
  }
  
  @Override
  public final void onConnectionFailed(ConnectionResult result)
  {
    Log.e("LoginDialog", "onConnectionFailed");
  }
  
  @Override
  public final void onConnectionSuspended(int cause)
  {
    Log.e("LoginDialog", "onConnectionSuspended");
  }
  
  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // loginType bit flags: 1 Melrarel, 2 Naver, 4 Google, 8 Facebook
    if ((MelrarelSDK.Option.loginType & 0x4) != 0)
    {
      // Requests the email and an ID token for the configured server client ID; that token is what
      // handleActivityResult passes on as the credential.
      String serverClientId = ConfigReader.getString(getContext(), "Server_client_id");
      GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(serverClientId).build();
      this.googleApiClient = new GoogleApiClient.Builder(getContext()).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(Auth.GOOGLE_SIGN_IN_API, options).build();
      // Connects right away so the client is ready for the Google button or auto-login; connection
      // outcomes only reach the logging callbacks.
      this.googleApiClient.connect();
    }
    if ((MelrarelSDK.Option.loginType & 0x8) != 0) {
      // Facebook needs no setup here; its manager is created on button click.
      Log.e("LoginDialog", "init_Google_fb LOGIN_TYPE_FACEBOOK");
    }
    if ((MelrarelSDK.Option.loginType & 0x2) != 0)
    {
      String clientId = ConfigReader.getString(getContext(), "naver_client_id");
      String clientSecret = ConfigReader.getString(getContext(), "naver_client_secret");
      String clientName = ConfigReader.getString(getContext(), "naver_client_name");
      // All three values must be non-empty; one missing value leaves Naver uninitialised and a
      // Naver logout a no-op.
      if ((!TextUtils.isEmpty(clientId)) && (!TextUtils.isEmpty(clientSecret)) && (!TextUtils.isEmpty(clientName))) {
        (naverOAuthLogin = OAuthLogin.getInstance()).init(getContext(), clientId, clientSecret, clientName);
      } else {
        Log.w("LoginDialog", "naverOauthClientId || naverOauthClientSecret isEmpty || naverOauthClientName isEmpty");
      }
    }
    // The dialog_login layout supplies the root layout, which hosts the spinner, and the three
    // provider buttons.
    setContentView(ResourceIds.getLayoutId(getContext(), "dialog_login"));
    this.rootLayout = ((RelativeLayout)findViewById(ResourceIds.getViewId(getContext(), "fun_login_relativelayout")));
    this.melrarelButton = ((ImageButton)findViewById(ResourceIds.getViewId(getContext(), "btnMelrarel")));
    // Each button is wired only when its flag bit is set and otherwise hidden with GONE so it
    // takes no space; loginType 5 (1 plus 4) shows the Melrarel and Google buttons and hides
    // Facebook.
    if ((MelrarelSDK.Option.loginType & 0x1) != 0) {
      this.melrarelButton.setOnClickListener(new LoginButtonListener(this));
    } else {
      this.melrarelButton.setVisibility(View.GONE);
    }
    this.googleButton = ((ImageButton)findViewById(ResourceIds.getViewId(getContext(), "btnGoogle")));
    if ((MelrarelSDK.Option.loginType & 0x4) != 0) {
      this.googleButton.setOnClickListener(new GoogleButtonListener(this));
    } else {
      this.googleButton.setVisibility(View.GONE);
    }
    this.facebookButton = ((ImageButton)findViewById(ResourceIds.getViewId(getContext(), "btnFacebook")));
    if ((MelrarelSDK.Option.loginType & 0x8) != 0) {
      this.facebookButton.setOnClickListener(new FacebookButtonListener(this));
    } else {
      this.facebookButton.setVisibility(View.GONE);
    }
    // onAttachedToWindow reads this, so it must exist by the time the dialog is shown.
    this.autoLoginChecker = new AutoLoginChecker(this.activity);
  }
  
  @Override
  public final void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    if ((this.googleApiClient != null) && (this.googleApiClient.isConnected())) {}
  }
  
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back on press-down clears any spinner, dismisses and reports onCancel instead of the default
    // back handling.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
    {
      if (this.spinnerView != null) {
        removeSpinner();
      }
      super.dismiss();
      this.listener.onCancel();
      return false;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  private void removeSpinner()
  {
    // A second call finds spinnerView null and does nothing; nulling it lets onKeyDown see that no
    // spinner is shown.
    if (this.spinnerView != null)
    {
      this.spinnerView.clearAnimation();
      this.rootLayout.removeView(this.spinnerView);
      this.spinnerView = null;
    }
  }
  
  /**
   * Shows a centred spinner over the dialog until the sign-in result arrives in handleActivityResult.
   */
  final void loginWithGoogle()
  {
    Log.w("LoginDialog", "Google login");
    // The rotate animation and spinner drawable are looked up by resource name.
    Animation animation = AnimationUtils.loadAnimation(getContext(), ResourceIds.getAnimId(getContext(), "rotate"));
    this.spinnerView = new ImageView(getContext());
    this.spinnerView.setImageResource(ResourceIds.getDrawableId(getContext(), "spinner"));
    this.spinnerView.startAnimation(animation);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    this.rootLayout.addView(this.spinnerView, layoutParams);
    // The intent comes from the Google API client built in onCreate.
    Intent intent = Auth.GoogleSignInApi.getSignInIntent(this.googleApiClient);
    // The host activity must route onActivityResult here, to handleActivityResult.
    this.activity.startActivityForResult(intent, this.signInRequestCode);
  }
  
  /**
   * Called by the host activity; code 9002 is Google sign-in, any other code goes to Facebook's
   * callback manager, which also reports a cancelled or failed sign-in.
   */
  public final void handleActivityResult(int requestCode, int resultCode, Intent data)
  {
    switch (requestCode)
    {
    // Java matches case labels regardless of their order, so 9002 reaches the Google case even
    // though default is listed first.
    default: 
      if (this.callbackManager != null)
      {
        Log.e("LoginDialog", "mCallbackManager onActivityResult");
        // Before a Facebook click has created callbackManager, any result other than 9002 is
        // ignored.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
      }
      break;
    case signInRequestCode: 
    {
      GoogleSignInResult signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      if (signInResult != null)
      {
        Log.d("LoginDialog", "onActivityResult:GET_TOKEN:success:" + signInResult.getStatus().isSuccess());
        Log.d("LoginDialog", "onActivityResult:getStatus:" + signInResult.getStatus().isCanceled());
        // Only a successful result is authenticated; otherwise the spinner is simply removed.
        if (signInResult.isSuccess())
        {
          String idToken = signInResult.getSignInAccount().getIdToken();
          signInResult.getSignInAccount().getId();
          // The local Google session is signed out right after the ID token is taken; the token
          // alone goes on to the server login.
          logoutGoogle();
          authenticate(this.activity, AuthType.google.toString(), idToken);
        }
        removeSpinner();
      }
      break;
    }
    }
  }
}
