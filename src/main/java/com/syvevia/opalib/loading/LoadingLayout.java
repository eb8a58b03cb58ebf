/*
 * A full-screen overlay that shows a loading message on top of the current activity. The
 * constructor inflates a layout found by name at runtime. show(message) attaches the view to the
 * ancestor two levels above android.R.id.content, fading it in over 300 ms on first attach, and
 * then sets the message text. hide() fades it out over 300 ms and, when the animation ends,
 * removes it from that same ancestor. The context must be an Activity, because both methods cast
 * it to one.
 */
package com.syvevia.opalib.loading;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingLayout extends RelativeLayout {

    public LoadingLayout(Context context) {
        super(context);

        setup();
    }

    /**
     * The layout is resolved by name in the host app's package rather than through R, so the app
     * must define a layout called loading_layout; its views become children of this
     * RelativeLayout.
     */
    private void setup() {
        Resources resource = getContext().getResources();
        String packageName = getContext().getPackageName();

        int idLayout;

        idLayout = resource.getIdentifier("loading_layout", "layout", packageName);

        inflate(getContext(), idLayout, this);
    }

    public void hide() {
        // When show() was never called, or the view was already removed, there is nothing to fade.
        // The view stays attached while it fades, so a second call during the fade restarts it.
        if (getParent() == null){
            return;
        }

        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);

        final LoadingLayout loadingLayout = this;

        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationStart(Animation animation) {}

            // Called when fadeout completes
            @Override public void onAnimationEnd(Animation animation) {
                // Remove this view from the same parent it was added to in show()
                Activity activity = (Activity) getContext();
                // This must find the same ancestor that show() added the view to; if either lookup
                // changes, removeView targets the wrong group.
                ViewGroup viewGroupParent = (ViewGroup) activity.findViewById(android.R.id.content).getParent().getParent();

                if (loadingLayout != null && viewGroupParent != null) {
                    viewGroupParent.removeView(loadingLayout);
                }
            }
        });

        // Cancels a fade-in that may still be running before the fade-out starts.
        clearAnimation();
        startAnimation(alpha);
    }

    public void show(String message) {
        Resources resource = getContext().getResources();
        String packageName = getContext().getPackageName();

        clearAnimation();

        // The view is attached only once. A repeated show() while visible just replaces the text,
        // with no new fade.
        if (getParent() == null){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // Add to the view hierarchy
            Activity activity = (Activity) getContext();

            ViewGroup viewGroupParent = (ViewGroup) activity.findViewById(android.R.id.content).getParent().getParent();
            viewGroupParent.addView(this, params);

            // Fade the loading view in when it is first shown
            AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(300);

            startAnimation(alpha);
        }

        // The "messageView" id must exist in loading_layout; it is looked up by name for the same
        // reason as the layout.
        int idMessage = resource.getIdentifier("messageView", "id", packageName);

        TextView messageView = findViewById(idMessage);

        messageView.setText(message);
    }
}
