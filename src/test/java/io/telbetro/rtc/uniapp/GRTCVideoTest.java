/*
 * Tests GRTCVideo's choice of render view after a TX call is joined. Each test sets user ids on
 * components and checks which TRTCCloud view sits as the host view's first child: the local view
 * for the joined user's own id, and a remote view for anyone else.
 */
package io.telbetro.rtc.uniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.tencent.trtc.TRTCCloud;

import io.telbetro.rtc.PluginTestBase;

import org.junit.Before;
import org.junit.Test;

public class GRTCVideoTest extends PluginTestBase {
    private TRTCCloud cloud;

    @Before
    public void joinTx() {
        join("TX", TX_TOKEN);
        // The same shared object the plugin used, so its localView and remoteViews show what the
        // component registered.
        cloud = TRTCCloud.sharedInstance(activity);
    }

    private GRTCVideo video(String userId) {
        GRTCVideo video = new GRTCVideo(plugin.mWXSDKInstance, null, null);
        video.setUserId(userId);
        return video;
    }

    private static View shown(GRTCVideo video) {
        return video.getHostView().getChildAt(0);
    }

    @Test
    public void ownIdRendersTheLocalViewOthersARemoteView() {
        GRTCVideo video = video("bob");
        // Another user's id makes the component start a remote view, which TRTCCloud stores under
        // that id.
        assertSame(cloud.remoteViews.get("bob"), shown(video));
        video.setUserId("alice");
        assertSame(cloud.localView, shown(video));
        // Changing the id replaces the child instead of adding a second one.
        assertEquals(1, video.getHostView().getChildCount());
    }

    @Test
    public void emptyOrRepeatedIdChangesNothing() {
        GRTCVideo video = video("alice");
        View local = shown(video);
        video.setUserId("");
        video.setUserId("alice");
        assertSame(local, shown(video));
        // Neither the empty id nor the repeated id made any remote view.
        assertTrue(cloud.remoteViews.isEmpty());
    }

    @Test
    public void viewHeldByAnotherComponentMoves() {
        GRTCVideo first = video("alice");
        View local = shown(first);
        GRTCVideo second = video("alice");
        assertSame(local, shown(second));
        // A view can have one parent only, so showing it in the second component takes it out of
        // the first.
        assertEquals(0, first.getHostView().getChildCount());
    }
}
