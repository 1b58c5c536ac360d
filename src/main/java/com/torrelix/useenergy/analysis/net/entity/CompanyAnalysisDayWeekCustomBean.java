package com.torrelix.useenergy.analysis.net.entity;

import com.torrelix.common.net.ApiResult;

/**
 * Response of the company-analysis screens; their members come with those screens.
 */
public class CompanyAnalysisDayWeekCustomBean extends ApiResult {
}
