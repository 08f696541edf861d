package com.soltato.provider;

public final class R
{
  private R()
  {
  }
}
