// Stand-in for mabbas007's TagsEditText: the library isn't served; its comma-separated text is the tags.
package mabbas007.tagsedittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TagsEditText extends EditText {
    public interface TagsEditListener {
        void onTagsChanged(Collection<String> tags);

        void onEditingFinished();
    }

    private TagsEditListener listener;
    private boolean spacesInTags;

    public TagsEditText(Context context) {
        this(context, null);
    }

    public TagsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTagsChanged(tags(s.toString()));
                }
            }
        });
    }

    private List<String> tags(String text) {
        List<String> tags = new ArrayList<String>();
        for (String tag : text.split(spacesInTags ? "," : "[,\\s]")) {
            if (tag.trim().length() > 0) {
                tags.add(tag.trim());
            }
        }
        return tags;
    }

    /**
     * Writes the tags into the plain text, joined by a comma and a space, rather than showing them
     * as chips like the library.
     */
    public void setTags(String... tags) {
        setText(TextUtils.join(", ", tags));
    }

    public void setTagsListener(TagsEditListener listener) {
        this.listener = listener;
    }

    public void setTagsWithSpacesEnabled(boolean enabled) {
        spacesInTags = enabled;
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        if (listener != null) {
            listener.onEditingFinished();
        }
    }
}
