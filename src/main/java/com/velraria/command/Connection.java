package com.velraria.command;

import com.velraria.protocol.Payload;
import com.velraria.protocol.Response;

import java.io.Closeable;

/**
 * 设备的连接
 */
public interface Connection extends Closeable {

  /**
   * BaseDeviceConnection builds this as DEVICE_CONN_ followed by an id from its IdGenerator.
   */
  String getName();

  /**
   * 同步发送数据
   *
   * @param request 设备命令
   * @param timeout 超时时间-毫秒
   * @return 响应结果
   */
  Response send(Payload request, long timeout) throws InterruptedException;

  /**
   * 同步发送数据
   *
   * @param request  设备命令
   * @param listener 异步结果回调
   * @param timeout  超时时间-毫秒
   * @return 响应结果
   */
  Response send(Payload request, ResultListener listener, long timeout) throws InterruptedException;

  /**
   * 当前连接是否已经关闭
   *
   * @return 是否已关闭
   */
  boolean isClosed();
}
