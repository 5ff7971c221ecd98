/*
 * Exercises the ticket (hp) and pet calls of the API singleton against a local server signed in as
 * t1, and the parsing of the auth token from the stored cookie. Reply stores whichever callback
 * fires, result or error, and notes whether it ran on the main thread. await pumps the main looper
 * until a callback arrives and asserts it was delivered there. Hp and Pets are concrete subclasses
 * that bind the model type for each call.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import com.daltedex.module_idiomhero.MainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.crosswords.model.MyPetModel;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private IdiomServer server;

    static class Reply<T> extends SimpleCallBack<T> {
        T model;
        CooHttpException error;
        /**
         * Set by either callback. await polls it, so a callback that never fires leaves the test
         * waiting.
         */
        boolean done;
        boolean onMain;

        @Override
        public void onSuccess(T t) {
            model = t;
            finish();
        }

        @Override
        public void onError(CooHttpException e) {
            error = e;
            finish();
        }

        private void finish() {
            done = true;
            // Recorded on each delivery so that await can check the callback came on the main
            // thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        Reply<T> await() throws InterruptedException {
            // Runs main looper tasks until a callback fires, because the result is delivered on
            // that looper.
            MainLooper.waitFor(() -> done);
            assertTrue(onMain);
            return this;
        }
    }

    static class Hp extends Reply<UserHpModel> {
    }

    static class Pets extends Reply<MyPetModel> {
    }

    @Before
    public void setUp() throws Exception {
        server = TestServer.startSignedIn("t1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void queryReadsFullHitPoints() throws Exception {
        Hp hp = new Hp();
        ApiService.getInstance().queryUserHp(hp);
        UserHpModel model = hp.await().model;
        assertTrue(model.is_ok);
        // A fresh player starts full: current equals default, and recovery time equals now, so
        // there is nothing to recover.
        assertEquals(model.getDefault_hp(), model.getCur_hp());
        assertEquals(model.cur_ts, model.recover_ts);
    }

    @Test
    public void useSpendsOneAndStartsRecovery() throws Exception {
        Hp used = new Hp();
        ApiService.getInstance().useUserHp(used);
        UserHpModel model = used.await().model;
        assertTrue(model.is_ok);
        // Spending one from full leaves default - 1 and sets recovery one interval ahead. For
        // example, an interval of 300 gives recover_ts = cur_ts + 300.
        assertEquals(model.default_hp - 1, model.cur_hp);
        assertEquals(model.hp_recover_time, model.recover_ts - model.cur_ts);

        Hp query = new Hp();
        ApiService.getInstance().queryUserHp(query);
        // A later query sees the spent count, so the use was stored on the server.
        assertEquals(model.cur_hp, query.await().model.cur_hp);
    }

    @Test
    public void useIsRefusedAtZero() throws Exception {
        server.setHp("t1", 0);
        Hp hp = new Hp();
        ApiService.getInstance().useUserHp(hp);
        UserHpModel model = hp.await().model;
        // At zero the server answers without is_ok instead of failing, so onSuccess still runs
        // with a model.
        assertFalse(model.is_ok);
        assertEquals(0, model.cur_hp);
    }

    @Test
    public void getPetUnlocksIt() throws Exception {
        Pets unlock = new Pets();
        ApiService.getInstance().getPet("3", unlock);
        assertTrue(unlock.await().model.is_ok);

        Pets mine = new Pets();
        ApiService.getInstance().queryMyPet(mine);
        // Owning pet "3" makes it the only id in the list, held as an int.
        assertArrayEquals(new int[]{3}, mine.await().model.p_id_list);
    }

    @Test
    public void serverDownReachesOnError() throws Exception {
        server.stop();
        Hp hp = new Hp();
        ApiService.getInstance().queryUserHp(hp);
        // A stopped server surfaces as onError with no model, and await still requires delivery on
        // the main thread.
        assertNotNull(hp.await().error);
        assertNull(hp.model);
    }

    @Test
    public void authTokenFromCookie() {
        // The token is the value after auth_token= up to the next ';' or the end of the cookie. A
        // cookie without that key, or an empty cookie, gives an empty string.
        PrefUtil.setKey("seattle_tp_cookie", "uid=1; auth_token=abc; x=2");
        assertEquals("abc", ApiService.getAuthToken());
        PrefUtil.setKey("seattle_tp_cookie", "uid=1; auth_token=abc");
        assertEquals("abc", ApiService.getAuthToken());
        PrefUtil.setKey("seattle_tp_cookie", "uid=1");
        assertEquals("", ApiService.getAuthToken());
        PrefUtil.setKey("seattle_tp_cookie", "");
        assertEquals("", ApiService.getAuthToken());
    }
}
