/*
 * Adds no members of its own; it only gives BaseFragment NoViewModel and
 * FragmentFriendHealthBinding as type arguments.
 */
package com.tormeria.hainotefit.module.friend.ui

import com.tormeria.common.base.BaseFragment
import com.tormeria.common.base.NoViewModel
import com.tormeria.hainotefit.databinding.FragmentFriendHealthBinding

class FriendHealthFragment : BaseFragment<NoViewModel, FragmentFriendHealthBinding>()
