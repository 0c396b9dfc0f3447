/*
 * Pairs an FmPhoto and an FmVideo; neither is initialized, so both start null.
 */
package com.lorbevel.chancetalk.model;

public class AlbumItem
{
  public FmPhoto photo;
  public FmVideo video;
}
