/*
 * Plain holder for one list entry's string fields, filled by the JSON parsers in QAListActivity
 * and QAListPanel and read by their adapters and row click handlers.
 */
package com.ixronix.wjdc;

public class QAItem
{

	private String title;
	private String content;
	private String endTime;
	private String id;
	private String startTime;
	private String type;
	private String view;
	private String score;

	public String getContent()
	{
		return content;
	}
	
	public String getScore()
	{
		return endTime;
	}

	public String getId()
	{
		return id;
	}
	
	/**
	 * Reads the value written by setScore; it stays null for items built by QAListPanel, whose
	 * parser never sets a score.
	 */
	public String getScore2()
	{
		return score;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getTitle()
	{
		return title;
	}

	public String getType()
	{
		return type;
	}
	
	public String getView()
	{
		return view;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public void setId(String id)
	{
		this.id = id;
	}
	

	/**
	 * Its value is read back through getScore2.
	 */
	public void setScore(String score)
	{
		this.score = score;
	}
	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setType(String type)
	{
		this.type = type;
	}
	
	public void setView(String view)
	{
		this.view = view;
	}
}
