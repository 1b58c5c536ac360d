/*
 * Lombok data bean holding a PDF download's total size, current size and progress value.
 */
package com.torrelix.useenergy.common.bean;

import lombok.Data;

@Data
public class DownLoadPdfInfo {
    private long totalSize;
    private long nowSize;
    private int progress;
}
