/*
 * Robolectric test that goes from the More menu's coach entry to the offer screen, then through
 * its redeem button to the Compose promo-code screen. The test works that screen through its
 * semantics tree: nodes flattens the tree, text reads a node's text, and withText finds a node by
 * text. Typing and tapping are replaced by invoking the SetText and OnClick accessibility actions
 * directly. It checks that the screen absorbs a tap on an empty spot, shows an error for an
 * unknown code without granting premium, and that back returns to the offer.
 */
package jobs.offers2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import access.AccessChecks;
import app.screens.ComposeFragment;
import app.screens.OfferFragment;
import fi.seehowyoueat.coach.R;
import fi.telretix.shye.AppTestSupport;
import fi.telretix.shye.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The offer screen's redeem button and the promo-code screen (Compose) it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class PromoCodeTest {


    /** The merged semantics nodes of a Compose screen, as accessibility services see them. */
    private static List<SemanticsNode> nodes(View composeView) {
        // Assumes the fragment's view is a ViewGroup whose first child is the Compose root
        // implementing RootForTest; any other layout throws ClassCastException here.
        RootForTest root = (RootForTest) ((ViewGroup) composeView).getChildAt(0);
        List<SemanticsNode> all = new ArrayList<>();
        // Walks the tree breadth-first: remove(0) takes the oldest entry, so parents come before
        // their children and shallower nodes before deeper ones.
        List<SemanticsNode> todo = new ArrayList<>(Collections.singletonList(root.getSemanticsOwner().getRootSemanticsNode()));
        while (!todo.isEmpty()) {
            SemanticsNode node = todo.remove(0);
            all.add(node);
            todo.addAll(node.getChildren());
        }
        return all;
    }

    private static String text(SemanticsNode node) {
        // The Text property holds a list of AnnotatedString, and a node without it gives null and
        // so the empty string; the list's toString adds brackets, so a single text X comes back as
        // "[X]", which is why the redeem lookup below wraps its label in brackets.
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        return text == null ? "" : text.toString();
    }

    private static SemanticsNode withText(View composeView, String wanted) {
        // The match is by substring and takes the first node in breadth-first order; null when
        // none matches, which the null assertions use to prove absence.
        return nodes(composeView).stream().filter(n -> text(n).contains(wanted)).findFirst().orElse(null);
    }

    @Test
    public void redeemOpensThePromoScreenWhichRefusesAnInvalidCodeAndClosesOnBack() throws Exception {
        MainActivity main = AppTestSupport.launchRegistered();
        View more = OfferTest.moreTab(main).getView();
        View window = main.getWindow().getDecorView();
        // Drawn once, as a screen is: the tab pager scrolls to the More page as it draws.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        more.findViewById(R.id.more_menu_coach).performClick();
        AppTestSupport.idle(Duration.ofMillis(500));
        // Dereferenced at once: if no offer is shown, this throws rather than failing an
        // assertion.
        Steps.shown(main, OfferFragment.class).getView().findViewById(R.id.redeemButton).performClick();
        AppTestSupport.idle(Duration.ofSeconds(1));
        ComposeFragment promo = Steps.shown(main, ComposeFragment.class);
        assertNotNull(promo);
        View screen = promo.getView();
        assertNotNull(withText(screen, main.getString(R.string.promo_code_title)));
        // A tap on an empty spot stays on the screen: the More tab's feedback entry beneath it
        // opens no e-mail.
        View beneath = more.findViewById(R.id.more_menu_feedback);
        // The centre of the feedback entry in window coordinates is computed so that a down and an
        // up event go to the whole decor view at that point; whichever view is on top there, the
        // promo screen here, receives them.
        int[] at = new int[2];
        beneath.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    at[0] + beneath.getWidth() / 2f, at[1] + beneath.getHeight() / 2f, 0));
        }
        AppTestSupport.idle(Duration.ofMillis(500));
        // No started activity means the tap never reached the feedback entry beneath the promo
        // screen.
        assertNull("the entry beneath gets no tap", shadowOf(main).getNextStartedActivity());
        String invalid = main.getString(R.string.promo_code_invalid);
        // The error must be absent before redeeming, so its presence later proves that the redeem
        // action caused it.
        assertNull(withText(screen, invalid));

        // The code field is the first node that supports SetText; get throws
        // NoSuchElementException if the screen has none.
        SemanticsNode field = nodes(screen).stream()
                .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())).findFirst().get();
        AccessibilityAction<Function1<AnnotatedString, Boolean>> setText =
                field.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
        // The code is passed as a plain AnnotatedString with no span or paragraph styles, as if
        // typed; RegistrationTest checks that the same code is in none of the monthly code lists.
        setText.getAction().invoke(new AnnotatedString("#ZZZ-000", Collections.emptyList(), Collections.emptyList()));
        AppTestSupport.idle(Duration.ofMillis(500));
        // The redeem button is matched exactly by its bracketed text form, and its OnClick action
        // is run in place of a tap.
        AccessibilityAction<Function0<Boolean>> redeem = nodes(screen).stream()
                .filter(n -> text(n).equals("[" + main.getString(R.string.promo_code_redeem) + "]"))
                .findFirst().get().getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
        redeem.getAction().invoke();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertNotNull("the error shows", withText(screen, invalid));
        assertFalse(AccessChecks.isPremium(main));

        // Back goes through the activity's dispatcher, which is expected to pop the promo screen
        // and leave the offer on top.
        main.getOnBackPressedDispatcher().onBackPressed();
        AppTestSupport.idle(Duration.ofMillis(500));
        assertNull(Steps.shown(main, ComposeFragment.class));
        assertNotNull("back returns to the offer", Steps.shown(main, OfferFragment.class));
    }
}
