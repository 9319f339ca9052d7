/*
 * Checks Google sign-in and cloud save through the game's events. answerSignIn plays the sign-in
 * screen by sending a result back to the activity. signIn grants storage permission first, so that
 * screen is the only activity started for a result, then returns the id read from FirebaseAuth
 * that the success event must carry. The save and load cases cover escaping, a missing file and a
 * large one.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.c;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

public class SignInCloudSaveTest extends BridgeTest {
    /** Answers the sign-in screen that authWithGoogle starts, as the screen would. */
    private void answerSignIn(int resultCode, Intent data) {
        // Fails unless the activity started a sign-in intent for a result.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(c.ACTION_SIGN_IN, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
    }

    private String signIn() {
        // No permission request, so the sign-in screen is the only activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startActivity();
        ThirdPlatform.authWithGoogle();
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(a_2.EXTRA_ACCOUNT, new GoogleSignInAccount("1234", "id-token-1234")));
        return FirebaseAuth.getInstance().a().a();
    }

    @Test
    public void googleSignIn() {
        String uid = signIn();
        String success = "cc.director.emit('onAuthResult', true, 'firebase', '" + uid + "');";
        // The success event is the second script sent since the activity started.
        assertEquals(Collections.singletonList(success), emitted().subList(1, 2));

        // Signed in already: no sign-in screen.
        ThirdPlatform.authWithGoogle();
        idle();
        // Already signed in: no screen is started, yet success is sent again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.singletonList(success), emitted());

        ThirdPlatform.authWithGooglePlay();
        idle();
        // authWithGooglePlay fails here even while signed in with Google.
        assertEquals(Collections.singletonList("cc.director.emit('onAuthResult', false);"), emitted());
    }

    @Test
    public void cancelledSignInFails() {
        startActivity();
        emitted();
        ThirdPlatform.authWithGoogle();
        // A cancelled answer without data gives a bare failure event.
        answerSignIn(Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("cc.director.emit('onAuthResult', false);"), emitted());
    }

    @Test
    public void cloudSaveAndLoad() {
        signIn();
        emitted();
        // The quote, backslash and newline come back escaped for a JavaScript string literal.
        ThirdPlatform.saveCloudStorage("save.json", "it's a \\ test\nline 2");
        // A 102401-character save still succeeds, but loading it fails.
        ThirdPlatform.saveCloudStorage("big.json", new String(new char[102401]).replace('\0', 'x'));
        idle();
        ThirdPlatform.loadCloudStorage("save.json");
        idle();
        ThirdPlatform.loadCloudStorage("missing.json");
        idle();
        ThirdPlatform.loadCloudStorage("big.json");
        idle();
        // A missing file loads as success with no content argument.
        assertEquals(Arrays.asList(
                "cc.director.emit('onSaveResult', true);",
                "cc.director.emit('onSaveResult', true);",
                "cc.director.emit('onLoadResult', true, 'it\\'s a \\\\ test\\nline 2');",
                "cc.director.emit('onLoadResult', true);",
                "cc.director.emit('onLoadResult', false);"), emitted());
    }
}
