// Stand-in for the login module's VIP purchase and sign-in page: billing and sign-in are services
// that are not rebuilt here, so the page is a plain Activity that takes its extras and shows nothing.
package com.jalbedor.login.ui;

import android.app.Activity;

public class MemberVipActivity extends Activity {
}
