package com.jallemex.seven.books.bean;

import com.jallemex.seven.task.bean.SearchChapterContent;

/**
 * 收藏夹内的绘本：字段与搜索结果的绘本相同
 */
public class CollectionDetailList extends SearchChapterContent {
}
