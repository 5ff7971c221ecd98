/*
 * Tests which pets a player can unlock at a given level, and whether the pet manager reports a new
 * unlock. own is also used by other tests: it asks the server to grant a pet and waits for an ok
 * reply. haveNewUnlock turns the manager's callback into a blocking call by collecting the first
 * answer.
 */
package com.daltedex.module_idiomhero.crosswords.pet;

import static com.daltedex.module_idiomhero.MainLooper.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.idiomserver.IdiomServer;
import com.daltedex.module_idiomhero.TestServer;
import com.daltedex.module_idiomhero.crosswords.model.MyPetModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PetManagerTest {

    /**
     * Errors are ignored here, so the wait ends only once a success with is_ok arrives.
     */
    public static void own(String petId) {
        // A one-element array, so the anonymous callback can write the flag.
        boolean[] done = new boolean[1];
        ApiService.getInstance().getPet(petId, new SimpleCallBack<MyPetModel>() {
            @Override
            public void onSuccess(MyPetModel model) {
                done[0] = model.is_ok;
            }

            @Override
            public void onError(CooHttpException e) {
            }
        });
        waitFor(() -> done[0]);
    }

    private static boolean haveNewUnlock() {
        List<Boolean> result = new ArrayList<>();
        PetManager.getInstance().haveNewUnlock(result::add);
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void canUnlockFromThePetsLevel() {
        PetManager pets = PetManager.getInstance();
        // canUnlock takes finished levels, then a pet id. Pet 1 opens at 5 levels, pet 3 is still
        // closed at 29, pet 4 is open at 100, and id 99 is not open even at 100.
        assertFalse(pets.canUnlock(4, 1));
        assertTrue(pets.canUnlock(5, 1));
        assertFalse(pets.canUnlock(29, 3));
        assertTrue(pets.canUnlock(100, 4));
        assertFalse(pets.canUnlock(100, 99));
    }

    @Test
    public void haveNewUnlockWhileAnUnlockablePetIsNotOwned() throws Exception {
        IdiomServer server = TestServer.startSignedIn("t2");
        try {
            PrefUtil.setKey("KEY_FINISHED_LEVEL", 4);
            assertFalse(haveNewUnlock());
            // At 15 levels pets 1 and 2 are both unlockable, so the answer stays true until both
            // are owned.
            PrefUtil.setKey("KEY_FINISHED_LEVEL", 15);
            assertTrue(haveNewUnlock());
            own("1");
            assertTrue(haveNewUnlock());
            own("2");
            assertFalse(haveNewUnlock());
        } finally {
            server.stop();
        }
        // With the server stopped the answer is false, so a failed query counts as nothing new.
        assertFalse(haveNewUnlock());
    }
}
