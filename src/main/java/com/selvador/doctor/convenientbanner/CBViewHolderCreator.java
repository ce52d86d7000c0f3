/*
 * Factory that the page adapter calls once for each page it instantiates.
 */
package com.selvador.doctor.convenientbanner;

/**
 * 为每一页创建一个 Holder
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
