package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.flipped.gobump.R;
import com.norrero.moon.BackendTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gd.PromptEvent;
import server.MainEndpoints;

/** The welfare screen (/main/welfare_activity): a reward prompt shows the offer of v1/rewards, and claiming it adds the gift. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest extends BackendTest {
    @Test
    public void aRewardPromptShowsTheOfferAndClaimingAddsTheGift() throws Exception {
        String token = register("5552102001", "male", "female");
        String tu = MainEndpoints.offerReward(server, userId(token), 2);
        signIn(token);
        SFChangedActivity main = Robolectric.buildActivity(SFChangedActivity.class, new Intent()).setup().get();
        int before = flashChats(token);

        // the push service hands the prompt to the screen in front
        PromptEvent prompt = new PromptEvent();
        prompt.setType("reward");
        prompt.setEvent("match");
        prompt.setTuId(tu);
        Thread.sleep(1100);
        EventBus.getDefault().post(prompt);
        Intent next = nextScreen(SFChangedActivity.class);
        assertEquals(QRLLightActivity.class.getName(), next.getComponent().getClassName());

        QRLLightActivity welfare = Robolectric.buildActivity(QRLLightActivity.class, next).setup().get();
        assertEquals("2 Flash Chats\n", ((TextView) welfare.findViewById(R.id.bottom_text)).getText().toString());
        tap(welfare.findViewById(R.id.ok_button));
        waitFor(() -> flashChats(token) == before + 2);
    }

    private static int flashChats(String token) {
        try {
            return call("GET", "v1/privileges", token, null, null).getAsJsonObject("items").get("flash_chat_count").getAsInt();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
