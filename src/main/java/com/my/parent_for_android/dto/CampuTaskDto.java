package com.my.parent_for_android.dto;

/**
 * 校园任务，字段与阅读消息相同
 */
public class CampuTaskDto extends ZouZheCenterDto {
}
