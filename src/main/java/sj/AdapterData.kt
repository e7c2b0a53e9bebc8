package sj

import uj.ItemsProvider

/** What a delegate adapter hands its delegates when they create holders: access to the items. */
interface AdapterData : ItemsProvider
