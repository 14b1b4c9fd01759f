package com.privenex.polarisoffice4.api.interfaces;

/**
 * User watermark API: when set, the viewers show their watermark view.
 */
public interface IUserWaterMark
{
}
