/*
 * Wraps a list of Notice alerts with an integer pageCount, which defaults to zero.
 */
package com.torrelix.useenergy.common.bean;

import java.util.List;

import lombok.Data;

@Data
public class NoticeEntity extends BaseDataBean<NoticeEntity> {

    List<Notice> alert;
    int pageCount;

}
