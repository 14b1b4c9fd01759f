package com.privenex.polarisoffice4.api.interfaces;

/**
 * User logging API (record debugging log).
 */
public interface IUserLogger
{
}
