package com.jallemex.seven.my.bean;

/**
 * 等级
 */
public class GradeLevel {
}
