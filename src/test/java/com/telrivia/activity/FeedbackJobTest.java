package com.telrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.telrivia.R;
import com.telrivia.standin.Store.J;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J18: a suggestion written on the feedback screen reaches the server under the user's account. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {
    @BeforeClass
    public static void startServer() throws Exception {
        ScreenJobs.server();
    }

    @AfterClass
    public static void stopServer() {
        ScreenJobs.stop();
    }

    @Test
    public void aSuggestionIsSentFromTheFeedbackScreen() throws Exception {
        ScreenJobs.signIn("13800000003", "", "");
        StartTest.bindServices();
        CustomerService feedback = Robolectric.buildActivity(CustomerService.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) feedback.findViewById(R.id.feedback_content_text)).setText("Please add a night mode");
        feedback.findViewById(R.id.feedback_submit_button).performClick();
        List<J> suggests = ScreenJobs.stored("suggests");
        ScreenJobs.await(() -> !suggests.isEmpty());
        assertEquals("13800000003", suggests.get(0).get("account"));
        assertEquals("Please add a night mode", suggests.get(0).get("suggest"));
    }
}
