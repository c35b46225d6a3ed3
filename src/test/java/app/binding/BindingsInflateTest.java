package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bratalia.pocketdols.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bindings inflate their layouts and find each bound view, numeric ids keeping their values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingsInflateTest {
  private LayoutInflater inflater;

  @Before
  public void setUp() {
    inflater = LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
  }

  private static void found(View root, View... views) {
    for (View v : views) {
      assertSame(v, root.findViewById(v.getId()));
    }
  }

  @Test
  public void listRow() {
    CheckableItemBinding b = CheckableItemBinding.inflate(inflater, new FrameLayout(
        inflater.getContext()), false);
    found(b.getRoot(), b.checkbox, b.image, b.text1, b.text2);
    assertEquals(2131428098, b.text1.getId());
  }

  @Test
  public void form() {
    FormFieldsBinding b = FormFieldsBinding.inflate(inflater);
    found(b.getRoot(), b.emailLayout, b.emailInput, b.passwordLayout, b.passwordInput,
        b.rememberCheckBox, b.clearEmailIcon, b.showPasswordIcon, b.clearPasswordIcon,
        b.titleText, b.hintText, b.errorText, b.buttonsBar.getRoot());
    assertSame(b.emailInput, b.emailLayout.getEditText());
    assertEquals(2131427811, b.buttonsBar.getRoot().getId());
  }

  @Test
  public void screenWithToolbar() {
    WebContentBinding b = WebContentBinding.inflate(inflater);
    found(b.getRoot(), b.includedBinding.getRoot(), b.titleView, b.subtitleView, b.iconView,
        b.webView);
    found(b.includedBinding.getRoot(), b.includedBinding.icon, b.includedBinding.text);
  }
}
