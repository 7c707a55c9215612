package com.dranero.mcn.model;

/**
 * 书籍搜索静态model
 */
public class BookSearchStaticModel {
}
