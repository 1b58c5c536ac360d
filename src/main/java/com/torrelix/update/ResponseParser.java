package com.torrelix.update;

/**
 * Supplies the request body and parses the server answer<br/>
 * 提供请求体并解析服务器返回
 */
public interface ResponseParser {

  /**
   * Request body, or null to send the request without a body (GET)<br/>
   * 请求体，null表示不带请求体
   */
  byte[] getBody();

  /**
   * Parse the server answer; returns null when the answer carries no update info<br/>
   * 解析返回结果，无更新信息时返回null
   */
  UpdateInfo parse(String response) throws Exception;
}
