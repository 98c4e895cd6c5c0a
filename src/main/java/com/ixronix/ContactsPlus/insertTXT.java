/*
 * Reads the bundled asset duanhao.txt into non-blank lines, with tabs turned into '#', and
 * rebuilds the staff table from them. importContacts drives the whole process: loadDuanhaoFile
 * fills lines, the table is emptied, and each line is split into fields and inserted as one
 * ContactDraft. dbContext must be set before importContacts runs, because it is passed to
 * DatabaseHelper; the constructor sets only context, which is used to open the asset.
 */
package com.ixronix.ContactsPlus;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class insertTXT extends ListActivity {

    public ProgressDialog progressDialog = null;
    /**
     * Trimmed, non-blank lines of the asset; null until a load succeeds, and set back to null when
     * an import finishes.
     */
    public String[] lines = null;
    Context context;
    Context dbContext;
    DatabaseHelper dbHelper;

    public insertTXT(Context c) {
        context=c;
    }


    /**
     * Returns "ok" or an error message; importContacts ignores the result and checks lines
     * instead.
     */
    private String loadDuanhaoFile()
    {

        String result="ok";
        InputStream in = null;
        try
        {

            //获取Assets里面文件的inputStream
            in = context.getResources().getAssets().open("duanhao.txt");
            DataInputStream dis = new DataInputStream(in);
            //取得文本的长度
            int len = dis.available();

            System.out.println("读取到" + len + "字节");

            // An empty asset is thrown as an exception so it is reported through the catch below.
            if (len==0)
                throw new Exception("读取到" + len + "字节");

            //创建存储的字节数组
            byte[]data = new byte[len];
            //获取文本的字节长度
            int readLen = dis.read(data);
            //当读取的实际长度和文本长度不一致的时候
            if(readLen != len)
            {
                // available() is taken as the full length and one read must fill the buffer; a
                // short read returns this message and leaves lines unchanged.
                result="文件读取失败："+readLen+"/"+len;
            }
            else
            {

                //使用指定的编码，解码指定的byte数组
                String content = new String(data, "utf8");
                //去除空格，制表符等空白符
                content=content.trim();
                //使用#替换tab
                content=content.replace('\t', '#');

                //区分行
                lines =splitTrimmed(content,"\n");

                dis.close();
                if(in!=null)
                    in.close();



            }
        }
        catch(Exception er)
        {
            result="Err LoadFile:" + er.toString();
            System.out.println(result);
        }
        finally
        {
            if (in != null)
                try { in.close(); } catch (IOException e) { }
        }

        return result;
    }

    /**
     * Splits on delim, trims each piece, drops empty pieces, and returns null when none remain.
     * The first loop counts delimiters to size the array, and the second loop fills it from index
     * 0 through row. Example: "a\n\n b" gives count 3 and pieces "a", "" and "b"; row ends at 1,
     * so the trimmed copy {"a","b"} is returned.
     */
    public static final String[] splitTrimmed(String string, String delim){

        int i = 0;
        int start = 0;
        int count = 0;

        // Count occurrences of delim in string
        while (string.indexOf(delim, start) != -1) {
            start = string.indexOf(delim, start) + delim.length();
            count++;
        }

        // n delimiters give at most n+1 pieces.
        count++;
        String results[] = new String[count];

        // Populate results with substrings of string
        i = 0;
        start = 0;

        int row=-1;
        for (int j = 0; j < results.length; j++) {
            if ((start = string.indexOf(delim, start)) != -1) {
                String temp=string.substring(i, start).trim();
                if (temp.length()>0)
                    results[++row]=temp;
                start += delim.length();
                i = start;
            } else {

                String temp2=string.substring(i, string.length()).trim();
                if (temp2.length()>0)
                    results[++row]=temp2;
            }
        }

        if (row==-1)
            return null;
        else if (row<results.length-1)
        {
            // Pieces were dropped, so only the first row+1 filled slots are copied out.
            String[] temp=new String[row+1];
            for (int j=0;j<=row;j++)
            {
                temp[j]=results[j];
            }
            return temp;
        }
        else
            return results;
    }

    public void importContacts() {

        loadDuanhaoFile();
        if (lines != null) {
            String[] cols=null;
            // dbContext, not context, is used here, so it has to be assigned before this method
            // runs.
            dbHelper = new DatabaseHelper(dbContext);
            DatabaseHelper.openDatabase();
            // All rows are deleted before the first insert, so the table ends up holding only this
            // file's lines.
            dbHelper.deleteTableRows(ContactDbContract.TABLE_NAME);
            for(int i = 0; i < lines.length; i++) {
                // splitTrimmed serves only as a blank test; the fields come from split with limit
                // -1, which keeps trailing empty fields so each position stays fixed. Because
                // every stored line is non-blank, a null here means the line holds only '#' and
                // spaces, which ends the import early and closes the database.
                cols = splitTrimmed(lines[i], "#") == null ? null : lines[i].split("#", -1);
                if (cols == null) {
                    DatabaseHelper.closeDatabase();
                    lines = null;
                    System.gc();
                    return;
                }
                for (int k = 0; k < cols.length; k++)
                    cols[k] = cols[k].trim();

                ContactDraft draft = new ContactDraft();
                // Fields 0 to 7 map in order onto the draft, so each line needs at least eight
                // fields and anything past index 7 is ignored; for example, "a#b#c#d#e#f#g#h" sets
                // orgCode a and code h.
                draft.orgCode = cols[0];
                draft.groupCode = cols[1];
                draft.phone = cols[2];
                draft.groupName = cols[3];
                draft.name = cols[4];
                draft.pinyin = cols[5];
                draft.pinyinInitials = cols[6];
                // region, department, idCard, position, email and qq are left null, and phoneType
                // is "android" for every imported row.
                draft.region = null;
                draft.department = null;
                draft.code = cols[7];
                draft.phoneType = "android";
                draft.idCard = null;
                draft.position = null;
                draft.email = null;
                draft.qq = null;
                dbHelper.insertStaff(draft);

            }
            DatabaseHelper.closeDatabase();
            lines = null;
            System.gc();
        }

    }

}
