package com.fenronex.vendors.app.wallet;

import com.fenronex.vendors.TestSupport;
import com.fenronex.vendors.app.home.comment.CommentManageActivity;
import com.fenronex.vendors.app.home.comment.CommentManageFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScratchWalletDebugTest extends TestSupport {
    static Object f(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (c != null) { try { java.lang.reflect.Field fl = c.getDeclaredField(name); fl.setAccessible(true); return fl.get(o);} catch (NoSuchFieldException e) { c = c.getSuperclass(); } }
        return "?";
    }
    @Test
    public void dbg() throws Exception {
        login();
        ActivityController<CommentManageActivity> ac = Robolectric.buildActivity(CommentManageActivity.class);
        ac.create();
        CommentManageActivity m = ac.get();
        Object frag = f(m, "fragment");
        System.out.println("after create: container=" + f(frag, "mContainerId") + " state=" + f(frag, "mState"));
        ac.start();
        System.out.println("after start: container=" + f(frag, "mContainerId") + " state=" + f(frag, "mState") + " view=" + f(frag, "mView"));
        ac.postCreate(null).resume().visible();
        System.out.println("after resume: container=" + f(frag, "mContainerId") + " state=" + f(frag, "mState") + " view=" + f(frag, "mView"));
    }
}
