/*
 * Holds one book comment as plain string fields and builds it from a JSON object string through
 * parse, which CommentView calls for each element of the server's comment list; the getters and
 * setters only copy values in and out.
 */
package com.ixronix.BooksManage;

import org.json.JSONException;
import org.json.JSONObject;

public class BookComment
{
	private String aid;
	private String jtbm;
	private String isbn;
	private String content;
	private String czy;
	private String czsj;
	private String xm; // name

	/**
	 * Keys absent from the JSON come back from optString as empty strings; if the text is not a
	 * JSON object the exception is printed and a BookComment with every field still null is
	 * returned, never null itself.
	 */
	public static BookComment parse( String str )
	{
		BookComment bc = new BookComment();
		try
		{
			JSONObject obj = new JSONObject( str );
			bc.setAid( obj.optString( "aid" ) );
			bc.setJtbm( obj.optString( "jtbm" ) );
			bc.setIsbn( obj.optString( "isbn" ) );
			bc.setContent( obj.optString( "content" ) );
			bc.setCzy( obj.optString( "czy" ) );
			bc.setCzsj( obj.optString( "czsj" ) );
			bc.setXm(obj.optString("xm"));
		} catch ( JSONException e )
		{
			e.printStackTrace();
		}
		return bc;
	}

	public String getAid()
	{
		return aid;
	}

	public String getContent()
	{
		return content;
	}

	public String getCzy()
	{
		return czy;
	}

	public String getCzsj()
	{
		return czsj;
	}

	public String getIsbn()
	{
		return isbn;
	}

	public String getJtbm()
	{
		return jtbm;
	}

	public String getXm()
	{
		return xm;
	}

	public void setAid( String aid )
	{
		this.aid = aid;
	}

	public void setContent( String content )
	{
		this.content = content;
	}

	public void setCzy( String czy )
	{
		this.czy = czy;
	}

	public void setCzsj( String czsj )
	{
		this.czsj = czsj;
	}

	public void setIsbn( String isbn )
	{
		this.isbn = isbn;
	}

	public void setJtbm( String jtbm )
	{
		this.jtbm = jtbm;
	}

	public void setXm( String xm )
	{
		this.xm = xm;
	}

}
