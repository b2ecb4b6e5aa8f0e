/*
 * Dialog fragment showing a title, a message and a list of tappable options, each running its own
 * Runnable and then dismissing the dialog. A Builder collects the options and resolves the title
 * and message strings through the application context. getDialog puts title and message into the
 * fragment arguments but hands the option list to the instance directly. onCreateDialog reads the
 * arguments, inflates one list row per option into the options layout, and wraps the whole layout
 * in an AlertDialog.
 */
package es.lorroto.allergiepass.presentation.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.lorroto.allergiepass.App;
import es.lorroto.allergiepass.R;
import es.lorroto.allergiepass.presentation.ui.fragment.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class OptionsDialog extends BaseDialog {

    public static final String TAG = OptionsDialog.class.getSimpleName();

    /**
     * The options live in this field and not in the arguments, so setOptions must have run on this
     * instance before onCreateDialog. After the system recreates the dialog it is null and only
     * the message is shown.
     */
    private List<Option> options;

    private static final String ARG_TITLE = "ARG_TITLE";
    private static final String ARG_MESSAGE = "ARG_MESSAGE";



    public static class Builder {

        /**
         * getDialog passes this same list by reference, so options added afterwards still appear
         * if they are added before onCreateDialog runs.
         */
        private List<Option> options = new ArrayList<>();
        private String title;
        private String message;


        public Builder() { }

        public Builder addOption(@StringRes int resourceText, Runnable action) {
            options.add(new Option(resourceText, action));
            return this;
        }

        public Builder addOption(String text, Runnable action) {
            options.add(new Option(text, action));
            return this;
        }

        /**
         * Strings are resolved at build time, so title and message travel in the arguments as text
         * rather than as resource ids.
         */
        public Builder setTitle(@StringRes int resourceText) {
            this.title = App.getAppContext().getString(resourceText);
            return this;
        }

        public Builder setMessage(@StringRes int resourceText) {
            this.message = App.getAppContext().getString(resourceText);
            return this;
        }

        public OptionsDialog getDialog() {
            OptionsDialog dialog = new OptionsDialog();
            Bundle args = new Bundle();
            // If setTitle or setMessage was never called, null is stored under the key.
            args.putString(ARG_TITLE, title);
            args.putString(ARG_MESSAGE, message);
            dialog.setArguments(args);
            dialog.setOptions(options);
            return dialog;
        }

    }


    public void setOptions(List<Option> options) {
        this.options = options;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Bundle.getString with a default also returns the default for a stored null, so an unset
        // title or message becomes an empty string.
        final String title = args.getString(ARG_TITLE, "");
        final String message = args.getString(ARG_MESSAGE, "");


        ViewGroup layout = (ViewGroup)View.inflate(getActivity(), R.layout.dialog_options, null);

        TextView messageTv = (TextView)layout.findViewById(R.id.message);
        messageTv.setText(message);

        LinearLayout optionsLayout = (LinearLayout)layout.findViewById(R.id.optionsLayout);
        // With no options set, the loop runs over an empty list and leaves the options layout
        // empty instead of throwing.
        for (final Option option : options != null ? options : new ArrayList<Option>()) {
            View item = View.inflate(getActivity(), android.R.layout.simple_list_item_1, null);
            TextView tv = (TextView)item.findViewById(android.R.id.text1);
            tv.setText(option.getText());
            // Each listener captures its own final option, so tapping the second row runs only the
            // second action before closing the dialog.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    option.getAction().run();
                    dismiss();
                }
            });
            optionsLayout.addView(item);
        }


        AlertDialog.Builder builder = new AlertDialog
                .Builder(getActivity())
                .setTitle(title)
                .setView(layout);

        return builder.create();
    }



    /**
     * Pairs display text with an action. The resource-id constructor resolves the text immediately
     * through the application context and delegates to the text constructor.
     */
    private static class Option {
        private String text;
        private Runnable action;

        public Option(@StringRes int resourceText, Runnable action) {
            this(App.getAppContext().getString(resourceText), action);
        }

        public Option(String text, Runnable action) {
            this.text = text;
            this.action = action;
        }

        public String getText() { return text; }
        public Runnable getAction() { return action; }
    }

}
