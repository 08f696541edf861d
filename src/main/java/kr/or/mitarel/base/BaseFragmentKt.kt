package kr.or.mitarel.base
