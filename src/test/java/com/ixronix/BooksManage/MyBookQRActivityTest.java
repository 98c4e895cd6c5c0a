package com.ixronix.BooksManage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The QR code of a borrowed book that the librarian scans to take it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MyBookQRActivityTest {

    @Test
    public void aBorrowedBookShowsItsReturnCode() throws Exception {
        AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.initPrefs();
        prefs.setGroupCode("G01");
        MyBookBean book = new MyBookBean();
        book.setAid("O5");
        book.setIsbn("9787302296766");
        book.setBookname("程序设计基础");
        book.setAuthor("王五");
        book.setDqzt("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBookQRActivity.class).putExtra("book", book);
        MyBookQRActivity activity = Robolectric.buildActivity(MyBookQRActivity.class, intent).setup().get();

        assertEquals("还书二维码", ((TextView) activity.findViewById(R.id.tv_alert)).getText().toString());
        assertEquals("王五  著", ((TextView) activity.findViewById(R.id.tv_author)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        JSONObject payload = new JSONObject(text);
        assertEquals("G01", payload.getString("jtbm"));
        assertEquals("9787302296766", payload.getString("isbn"));
        assertEquals("O5", payload.getString("orderid"));
        assertEquals("2", payload.getString("dqzt"));
    }
}
