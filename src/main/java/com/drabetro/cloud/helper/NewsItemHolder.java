/*
 * Keeps one NewsItemEntity in a lazily created shared instance so that one screen can set an item
 * and another can read it back; the item is null until setNewsItem runs.
 */
package com.drabetro.cloud.helper;

import com.drabetro.cloud.entities.NewsItemEntity;

public class NewsItemHolder
{
    // 单例
    private static NewsItemHolder instance = null;
    public static NewsItemHolder getInstance()
    {  
       if (instance == null) 
     {  
            instance = new NewsItemHolder();  
        }
       return instance;  
   }    
    private NewsItemEntity newsItem;

    public NewsItemEntity getNewsItem()
    {
        return newsItem;
    }

    public void setNewsItem(NewsItemEntity newsItem)
    {
        this.newsItem = newsItem;
    }
}
