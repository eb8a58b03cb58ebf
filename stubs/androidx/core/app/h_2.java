package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Stand-in for the androidx notification helpers: e_2 builds a notification and c_2 is its
 * big-text style. Both hand on to android.app.Notification.Builder.
 */
public class h_2 {
    public static class e_2 {
        private final Notification.Builder builder;

        public e_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        /** Sets the category. */
        public e_2 h(String category) {
            builder.setCategory(category);
            return this;
        }

        /** Sets the custom content view. */
        public e_2 o(RemoteViews view) {
            builder.setCustomContentView(view);
            return this;
        }

        /** Sets the custom big content view. */
        public e_2 n(RemoteViews view) {
            builder.setCustomBigContentView(view);
            return this;
        }

        /** Sets the small icon. */
        public e_2 y(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the content intent. */
        public e_2 k(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Sets auto-cancel. */
        public e_2 f(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sets the ticker. */
        public e_2 B(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** Sets the content title. */
        public e_2 m(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the content text. */
        public e_2 l(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sets the style. */
        public e_2 A(c_2 style) {
            builder.setStyle(style.style);
            return this;
        }

        /** Sets the priority (2 is the highest). */
        public e_2 g(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }
    }

    /** The big-text style. */
    public static class c_2 {
        private final Notification.BigTextStyle style = new Notification.BigTextStyle();

        /** Sets the big text. */
        public c_2 h(CharSequence text) {
            style.bigText(text);
            return this;
        }
    }
}
