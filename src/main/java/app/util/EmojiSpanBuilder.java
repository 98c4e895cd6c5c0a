/*
 * Turns text into SpannableStrings whose bracketed emoji labels, or whole text, are drawn as
 * images. buildEmojiSpannable finds each "[" and its next "]" and looks the enclosed label up in
 * AppConfig's parallel label and resource-name arrays. It then covers the bracketed run with an
 * ImageSpan of the matching drawable resource. buildImageSpannable covers a file name with a 100
 * by 100 scaled copy of that image from external storage.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.ixronix.ContactsPlus.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class EmojiSpanBuilder {

    Context context;

    public EmojiSpanBuilder(Context context){
        this.context = context;
    }

    private String getEmojiResource(String griphName) {
        // Labels are stored with their brackets, so the name is wrapped before comparing; index i
        // of emojiLabels maps to index i of emojiResourceNames, and no match yields an empty
        // string.
        String emojiStr = "[" + griphName + "]";
        for (int i = 0; i < AppConfig.emojiLabels.length; i++) {
            if (emojiStr.equals(AppConfig.emojiLabels[i]))
                return AppConfig.emojiResourceNames[i];
        }
        return "";
    }


    public SpannableString buildEmojiSpannable(String inputString){
        SpannableString spanString = null;
        List<Integer> left_bracket_indx_list = new ArrayList<>();

        // Null or empty input returns null rather than an empty span.
        if(inputString != null && !inputString.equals("")){
            spanString = new SpannableString(inputString);
            System.out.println(spanString);

            //collect the positions of all "["
            int indx = 0;
            while (inputString.indexOf("[", indx) >= 0) {
                int i = inputString.indexOf("[", indx);
                left_bracket_indx_list.add(i);
                indx = i + 1;
            }

            for (int i = 0; i < left_bracket_indx_list.size(); i++) {
                int leftIndx = left_bracket_indx_list.get(i);
                // Each "[" pairs with the first "]" after it, so in "a[b[c]" both openers share
                // one closer and the first lookup key is "b[c".
                int rightIndx = inputString.indexOf("]", leftIndx);

                // indexOf returns -1 when no "]" follows, which skips this "[".
                if (rightIndx > 0) {
                    String realStr = inputString.substring(leftIndx + 1, rightIndx);

                    String resourceName = getEmojiResource(realStr);
                    System.out.println(realStr);

                    try {
                        // Unknown labels are left as plain text.
                        if (resourceName.equals("")) continue;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        continue;
                    }
                    int imgIndx = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
                    Drawable drawable = context.getResources().getDrawable(imgIndx);
                    // Gives a 20dp by 20dp image, pushed 2dp down from the top.
                    drawable.setBounds(0, CommonUtils.dpToPx(context, 2.0F), CommonUtils.dpToPx(context, 20.0F), CommonUtils.dpToPx(context, 22.0F));

                    ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // The span runs from the "[" through the "]" inclusive; for "hi[x]" that is
                    // offsets 2 to 5 (end exclusive), covering "[x]".
                    spanString.setSpan(imgSpan, leftIndx, rightIndx + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spanString;

    }

    public SpannableString buildImageSpannable(String fileName){
        SpannableString spanString = new SpannableString(fileName);

        // Reads the file from the dh folder of external storage; if decoding fails, the text is
        // returned without a span.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment
                .getExternalStorageDirectory() + "/dh/" + fileName);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = 100;
            int newHeight = 100;

            Matrix matrix = new Matrix();
            // Scales each axis separately to 100 pixels, so the aspect ratio is not kept; a
            // 400x200 image uses factors 0.25 and 0.5.
            matrix.postScale((float) newWidth / width,
                    (float) newHeight / height);
            Bitmap newBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            BitmapDrawable bmd = new BitmapDrawable(context.getResources(), newBmp);
            bmd.setBounds(0, 0, bmd.getIntrinsicWidth(), bmd.getIntrinsicHeight());

            // The span covers the whole file name, so the name itself is displayed as the image.
            spanString.setSpan(new ImageSpan(bmd, ImageSpan.ALIGN_BASELINE), 0,
                    fileName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    public String toPlainText(String spivString){
        String rs = "";

        return rs;
    }

}
