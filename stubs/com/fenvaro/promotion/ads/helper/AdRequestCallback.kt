// Stand-in for the maker's promotion SDK (com.fenvaro.promotion.ads, absent from the repo and not to
// be had): the requester handed to an ad helper's preload. Nothing in the app calls a member of it.
package com.fenvaro.promotion.ads.helper

interface AdRequestCallback
